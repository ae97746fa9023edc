{"node":[{"id":"3000001","title":"Kids","node":[
 {"id":"4000001","title":"Home","nodetype":"group","viewType":"matrix","tags":"colorBackground:3F51B5"},
 {"id":"4000002","title":"Rhymes","nodetype":"group","viewType":"grid","tags":"colorBackground:E91E63"},
 {"id":"4000003","title":"More Apps","nodetype":"action"},
 {"id":"4000004","title":"Rate Us","nodetype":"action"},
 {"id":"4000005","title":"Like Us","nodetype":"action"}]}]}
