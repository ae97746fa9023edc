{"node":[{"id":"4000002","title":"Rhymes","nodetype":"group","node":[
 {"id":"7000001","title":"Nursery Rhymes","nodetype":"playlist","childCount":5},
 {"id":"v301","title":"Baa Baa Sheep","nodetype":"video","imgDefaultId":"yt301","duration":"2:20"}]}]}
